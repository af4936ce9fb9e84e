/*
 * Mirrors the JSON path query.results.place.woeid as getter-only nested classes, which the
 * Gson-backed client fills by reflection. Any level is null when the answer lacks that field.
 */
package com.android.launcher3.aboutcustom.entity;

/**
 * The weather service's answer to a place lookup by coordinates: query.results.place.woeid.
 */
public class YahooCity {
    private QueryBean query;

    public QueryBean getQuery() {
        return query;
    }

    public static class QueryBean {
        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {
            private PlaceBean place;

            public PlaceBean getPlace() {
                return place;
            }

            public static class PlaceBean {
                /**
                 * Kept as a String exactly as it arrives in the JSON.
                 */
                private String woeid;

                public String getWoeid() {
                    return woeid;
                }
            }
        }
    }
}
