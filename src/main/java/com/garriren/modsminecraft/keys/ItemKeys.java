package com.garriren.modsminecraft.keys;

/**
 * Field names of the server's items.
 */
public class ItemKeys {
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String LIKES = "likes";
    public static final String VIEWS = "views";
    public static final String DOWNLOADS = "downloads";
    public static final String IMAGE = "image";
    public static final String DESCRIPTION = "description";
    public static final String VERSION = "version";
    public static final String DOWNLOAD_URL = "download_url";
}
