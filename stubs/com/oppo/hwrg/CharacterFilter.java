/*
 * Stand-in for the handwriting engine's result filter (part of the absent native engine's
 * library). It turns an engine code into the character it stands for; without the engine the
 * code is the character itself.
 */
package com.oppo.hwrg;

public class CharacterFilter {
    public static int filter(short code) {
        return code;
    }
}
