/*
 * Process-wide settings holder reached through getInstance, which builds one instance on its first
 * call and then reuses it. The constructor copies values from QuranDao.emptySettings and falls
 * back to hard-coded defaults if that throws. reload later overwrites most fields from the
 * settings stored in the database, through a new QuranDao.
 */
package com.ralvivik.quran.settings;

import utils.Settings;
import utils.database.QuranDao;

public final class AppSettings {

	private static AppSettings instance = null;
	
    /**
     * Both constructor branches assign lastPageIndex and displayMode, so these initial values
     * never outlive construction.
     */
    public int lastPageIndex = -1;
	public int displayMode = 3;
    public double latitude;
    public double longitude;
	public boolean nightMode;
    public String comment;
    public int startHour;
    public int startMinute;
    public String cityName;
	public int language;
	public String basePath;
	public String dataPath;
    /**
     * enabled is set only in the fallback branch; otherwise it keeps the default false.
     */
    public boolean enabled;
	private int fontStyle;
	private int colorScheme;

	public AppSettings() {
		try {
			// no settings are loaded here, so the defaults below are always used
			Settings settings = QuranDao.emptySettings();
            language = settings.language;
            fontStyle = settings.fontStyle;
            colorScheme = settings.colorScheme;
            // Night mode is stored as an int; only the value 1 turns it on.
            nightMode = settings.nightMode == 1;
            comment = settings.comment;
            startHour = settings.startHour;
            startMinute = settings.startMinute;
            cityName = settings.cityName;
            latitude = settings.latitude;
            longitude = settings.longitude;
            displayMode = settings.displayMode;
            lastPageIndex = settings.lastPageIndex;
			basePath = settings.basePath;
			dataPath = settings.dataPath;
		} catch (Exception ex){
            // This branch runs when emptySettings or any copy throws; every field the try block
            // copies is reset here, so no partial copy remains.
            language = 1;
            fontStyle = 1;
            colorScheme = 2;
            nightMode = false;
            comment = "";
            startHour = 24;
            startMinute = 17;
            cityName = "\u0637\u0647\u0631\u0627\u0646";
            latitude = 35.4;
            longitude = 51.26;
			displayMode = 0;
            enabled = false;
            basePath = "/";
			dataPath = "/";
			lastPageIndex = 0;
		}
	}
	
	public static AppSettings getInstance(){
		if (instance == null){
			instance = new AppSettings();
		}
		return instance;
	}

    public final void reload(){
        // dataPath and enabled are not reloaded, so they keep their constructor values.
        Settings settings = new QuranDao().getSettings();
        nightMode = settings.nightMode == 1;
        language = settings.language;
        fontStyle = settings.fontStyle;
        colorScheme = settings.colorScheme;
        basePath = settings.basePath;
        lastPageIndex = settings.lastPageIndex;
        comment = settings.comment;
        startHour = settings.startHour;
        startMinute = settings.startMinute;
        cityName = settings.cityName;
        latitude = settings.latitude;
        longitude = settings.longitude;
        displayMode = settings.displayMode;
    }

}
