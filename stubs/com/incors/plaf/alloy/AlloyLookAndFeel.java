/*
 * Plain Metal look; stored properties never change anything.
 */
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the commercial Alloy look and feel, which no registry serves. It hands on to
 * Swing's own Metal look and feel; the properties are kept but change nothing.
 */
public class AlloyLookAndFeel extends MetalLookAndFeel {
    private static final Properties properties = new Properties();

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }
}
