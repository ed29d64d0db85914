/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (not served here):
 * the answer to an address-to-point search. The app starts no such search, so it only appears in
 * GeocodeSearch.OnGeocodeSearchListener and carries nothing.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
