// Stand-in for the billing key's decoder: it decodes nothing and returns what it was given.
package com.android.vending.util;

public class PublicKeyObfuscator {

    public static String deObfuscate(String key) {
        return key;
    }
}
