package com.garriren.modsminecraft.common;

/**
 * Marks a screen whose content rows and buttons open other screens.
 */
public interface ContentClickListener {
}
