/*
 * Gathers the string keys and storage paths that the screens share. Some values are keys for
 * fragment arguments and stored preferences, so a writer and its reader must use the same
 * constant. Others are WhatsApp folder names and paths relative to the external storage root. Each
 * path constant starts with "/", so callers append it straight onto the root directory string.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.utils;

public class Constant {

    public static final String PRIVACY_POLICY_URL = "https://privacy-policy.example/";
    /**
     * Keys under which a list position is passed to a detail screen, one key for each media kind
     * and source.
     */
    public static final String IMG_POSITION = "img_pos";
    public static final String VIDEO_POSITION = "video_pos";
    public static final String SAVED_IMG_POSITION = "saved_img_pos";
    public static final String SAVED_VIDEO_POSITION = "saved_video_pos";
    /**
     * Bare folder names; the matching *_PATH constants below hold the full relative paths.
     */
    public static final String STATUS = ".Statuses";
    public static final String IMAGES = "WhatsApp Images";
    public static final String GIFS = "WhatsApp Animated Gifs";
    public static final String AUDIO = "WhatsApp Audio";
    public static final String VIDEO = "WhatsApp Video";
    public static final String WHATSAPP_DOCUMENT = "WhatsApp Documents";
    public static final String WALLPAPER = "WallPaper";
    public static final String STICKERS = "WhatsApp Stickers";
    public static final String DATABASE = "Databases";
    public static final String PROFILE_PHOTO = "WhatsApp Profile Photos";
    public static final String WHATSAPP_DIR_NAME = "/WhatsApp/";
    /**
     * Appended directly to the storage root; SwipeFragment reads .jpg statuses from here.
     */
    public static final String WHATSAPP_STATUSES_PATH = "/WhatsApp/Media/.Statuses";
    /**
     * The folder for saved statuses. It sits at the storage root, not under WhatsApp, and
     * SwipeFragment adds a further "/" in front of it.
     */
    public static final String WHATSAPP_SAVED_STATUSES_PATH = "/StorySaver/";
    public static final String WHATSAPP_IMAGES_PATH = "/WhatsApp/Media/WhatsApp Images/";
    public static final String WHATSAPP_GIF_PATH = "/WhatsApp/Media/WhatsApp Animated Gifs/";
    public static final String WHATSAPP_AUDIO_PATH = "/WhatsApp/Media/WhatsApp Audio/";
    public static final String WHATSAPP_VIDEO_PATH = "/WhatsApp/Media/WhatsApp Video/";
    public static final String DOCUMENT_PATH = "/WhatsApp/Media/WhatsApp Documents/";
    public static final String WALLPAPER_PATH = "/WhatsApp/Media/WallPaper/";
    public static final String WHATSAPP_STICKER_PATH = "/WhatsApp/Media/WhatsApp Stickers/";
    public static final String DATABASE_DIR_PATH = "/WhatsApp/Databases/";
    public static final String PROFILE_PHOTO_PATH = "/WhatsApp/Media/WhatsApp Profile Photos/";
    /**
     * From here down are keys for values stored through SharedPreferenceClass; changing a string
     * makes earlier stored values unreachable.
     */
    public static final String COUNT_STATUS = "count_status";
    public static final String COUNT_SHARE = "count_share";
    public static final String COUNT_RATE = "count_rate";
    public static final String IS_RATED = "is_rated";
    public static final String IS_SHARE = "is_share";
    public static final String COUNT_OPEN_IN_WHATSAPP = "count_open_in_whatsapp";
    public static final String COUNT_WHATSAPP_CLEANER = "count_whatsapp_cleaner";
    public static final String IS_CLEANER_SHORTCUT = "is_cleaner_shortcut";
    public static final String IS_OPEN_IN_WHATSAPP_SHORTCUT = "is_open_in_whatsapp_shortcut";
    public static final String IS_STATUS_SHORTCUT = "is_status_shortcut";
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String Menu_Notification = "Menu";
    /**
     * Read as a boolean. When it is true, SwipeFragment lists saved statuses instead of live ones.
     */
    public static final String IS_FAVORITE_SCREEN = "is_favorite_screen";
    /**
     * The argument key that newInstance writes and onViewCreated reads.
     */
    public static final String POSITION = "position";
    public static final String SORTING_INFO = "sorting_info";
    public static final String IS_BANNER_CLOSED = "is_closed";
    public static final String COUNT_FOR_BANNER = "count_banner";
    public static final String KEY = "key";

}
