/*
 * Mutable holder for one touch: its coordinates, an event code and a touched flag, all starting at
 * zero or false.
 */
package com.symenia.game28;

public class TouchWrapper {
    public float x = 0;
    public float y = 0;
    public int event = 0;
    public boolean isTouched = false;
}
