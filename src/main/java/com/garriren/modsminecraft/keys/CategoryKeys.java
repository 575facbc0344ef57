package com.garriren.modsminecraft.keys;

/**
 * Field names of the server's categories and items.
 */
public class CategoryKeys {
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_NAME = "name";
    public static final String TYPE = "type";
    public static final String THUMBNAIL = "thumbnail";
}
