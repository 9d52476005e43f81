/*
 * Holds three values of independent types in public final fields set once by the constructor.
 */
package ru.galrivo.util;

/**
 * Тройка значений.
 */
public final class ToupleThree<A, B, C> {

    public final A first;
    public final B second;
    public final C third;

    public ToupleThree(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
