package ru.galrivo.util;

/**
 * Передает сообщение от одной формы другой.
 */
public interface InterformListener {

    void action(Object arg);
}
