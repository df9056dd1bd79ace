/*
 * Defines the map tile sources and the initial map centre. Every source uses zoom levels 0 to 19
 * and 256-pixel PNG tiles. The fields are instance members rather than static, so each new
 * LocalMaps builds its own tile source objects.
 */
package uz.uzgps.android.tracker.common;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;

public final class LocalMaps {
    public final OnlineTileSourceBase MAP_NETEX_OSM = new XYTileSource("Osm NetEx", 0, 19, 256, ".png",
            new String[]{"https://tiles.tracker.example/osm_tiles/"} , "© Osm NetEx");

    public final OnlineTileSourceBase MAP_GUVD_MAP = new XYTileSource("GUVD Map", 0, 19, 256, ".png",
            new String[]{"http://192.168.1.253:1808/osm_tiles/"} , "© GUVD Map");

    public final OnlineTileSourceBase MAP_GUPB_MAP = new XYTileSource("GUPB Map", 0, 19, 256, ".png",
            new String[]{"http://192.168.1.254:1808/osm_tiles/"} , "© GUPB Map");

    public final OnlineTileSourceBase LOCAL_OSM = new XYTileSource("Local OSM", 0, 19, 256, ".png",
            new String[]{"http://10.100.9.161:8008/osm_tiles/"} , "© Local OSM");
    public final XYTileSource OFFLINE_OSM = new XYTileSource("tashkentOSM", 0, 19, 256, ".png",new String[]{});
    public final OnlineTileSourceBase MAP_GUVD_SAT = new XYTileSource("GUVD Sat", 0, 19, 256, ".png",
            new String[]{"http://192.168.1.253:1807/sat_tiles/"} , "© GUVD Sat");

    /**
     * Latitude comes first, then longitude.
     */
    public final GeoPoint startPoint = new GeoPoint(41.31114, 69.2797);
}
