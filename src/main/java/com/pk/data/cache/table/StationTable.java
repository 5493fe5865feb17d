/*
 * Maps the station's settings to one row of STATION and back. values() writes each setting
 * together with the fixed ID, create() reads them back under the same column names, and query()
 * takes the first row that queryAll returns. App's fetch result carries the same fields, including
 * the sponsored splash URL that drives the splash overlay download.
 */
package com.pk.data.cache.table;

import android.content.ContentValues;

import com.pk.data.cache.generic.CacheTable;
import com.pk.data.model.Station;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * The station's settings in a single row: every insert replaces it.
 */
public class StationTable extends CacheTable<Station> {

    /**
     * A soft reference, so the table object may be freed when memory runs low and is rebuilt by
     * the next get().
     */
    private static SoftReference<StationTable> instance = new SoftReference<>(null);

    public static StationTable get() {
        StationTable table = instance.get();
        if (table == null) {
            table = new StationTable();
            instance = new SoftReference<>(table);
        }
        return table;
    }

    @Override
    public String tableName() {
        return "STATION";
    }

    @Override
    public String[] columnDeclaration() {
        // Thirteen columns. Every one except ID needs a matching put in values() and get in
        // create(); otherwise that setting is lost on the way through the cache.
        return new String[] {
                "ID INTEGER PRIMARY KEY",
                "PRIVACY_URL TEXT",
                "ABOUT_URL TEXT",
                "SHOW_WEATHER INTEGER",
                "TERMS_URL TEXT",
                "WEATHER_PACKAGE TEXT",
                "WSI_MEMBER_ID TEXT",
                "WSI_MAP_ID TEXT",
                "NOT_LIVESTREAM INTEGER",
                "FORECAST_LINK TEXT",
                "MAPS_LINK TEXT",
                "CONTACT_URL TEXT",
                "SPONSORED_SPLASH TEXT"
        };
    }

    @Override
    public void values(Station station, ContentValues values) {
        // The fixed ID keeps one row.
        values.put("ID", 1);
        values.put("PRIVACY_URL", station.privacyUrl);
        values.put("ABOUT_URL", station.aboutUrl);
        // SHOW_WEATHER and NOT_LIVESTREAM are INTEGER columns, and create() reads them back with
        // getAsInteger.
        values.put("SHOW_WEATHER", station.showWeather);
        values.put("TERMS_URL", station.termsUrl);
        values.put("WEATHER_PACKAGE", station.weatherPackage);
        values.put("WSI_MEMBER_ID", station.wsiMemberId);
        values.put("WSI_MAP_ID", station.wsiMapId);
        values.put("NOT_LIVESTREAM", station.notLivestream);
        values.put("FORECAST_LINK", station.forecastLink);
        values.put("MAPS_LINK", station.mapsLink);
        values.put("CONTACT_URL", station.contactUrl);
        // The sponsor's splash image URL. App compares it with the stored URL to decide whether to
        // download the image again.
        values.put("SPONSORED_SPLASH", station.sponsoredSplash);
    }

    @Override
    public Station create(ContentValues values) {
        // ID is not read back, because it only serves to pin the row.
        Station station = new Station();
        station.privacyUrl = values.getAsString("PRIVACY_URL");
        station.aboutUrl = values.getAsString("ABOUT_URL");
        station.showWeather = values.getAsInteger("SHOW_WEATHER");
        station.termsUrl = values.getAsString("TERMS_URL");
        station.weatherPackage = values.getAsString("WEATHER_PACKAGE");
        station.wsiMemberId = values.getAsString("WSI_MEMBER_ID");
        station.wsiMapId = values.getAsString("WSI_MAP_ID");
        station.notLivestream = values.getAsInteger("NOT_LIVESTREAM");
        station.forecastLink = values.getAsString("FORECAST_LINK");
        station.mapsLink = values.getAsString("MAPS_LINK");
        station.contactUrl = values.getAsString("CONTACT_URL");
        station.sponsoredSplash = values.getAsString("SPONSORED_SPLASH");
        return station;
    }

    /**
     * The stored station, or null before one has been saved.
     */
    public Station query() {
        List<Station> stations = queryAll();
        // Every row written through values() has ID 1, and ID is the primary key, so the table
        // holds at most one row. An empty table before the first save gives null.
        return stations.isEmpty() ? null : stations.get(0);
    }
}
