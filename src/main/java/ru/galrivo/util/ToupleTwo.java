/*
 * Holds two values of independent types, as getSeparatedMaps returns its two halves.
 */
package ru.galrivo.util;

/**
 * Пара значений.
 */
public final class ToupleTwo<A, B> {

    public final A first;
    public final B second;

    public ToupleTwo(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
