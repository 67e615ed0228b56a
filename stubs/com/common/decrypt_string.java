/*
 * Stand-in for the game's string-hiding helper. It decodes nothing: it returns the codes as text.
 */
package com.common;

import java.util.Arrays;

public class decrypt_string {
    public static String decrypt(int[] codes) {
        return Arrays.toString(codes);
    }
}
