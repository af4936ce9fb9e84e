/*
 * Getter-only nested classes that mirror the forecast answer, filled by Gson through the Retrofit
 * client. A reader goes getQuery().getResults().getChannel() and from there to units, location,
 * wind and item. Every value is kept as a String, numbers included, so callers must parse what
 * they need. Any level is null when the answer lacks that field.
 */
package com.android.launcher3.aboutcustom.entity;

import java.util.List;

/**
 * The weather service's forecast answer: query.results.channel, with the place, wind, current
 * condition and the forecast days, today first.
 */
public class YahooWeather {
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
            private ChannelBean channel;

            public ChannelBean getChannel() {
                return channel;
            }

            public static class ChannelBean {
                /**
                 * units supplies the unit that goes with wind's number; for example, wind speed
                 * "10" with units speed "km/h" reads as 10 km/h.
                 */
                private UnitsBean units;
                private LocationBean location;
                /**
                 * Holds only the wind speed, as text.
                 */
                private WindBean wind;
                private ItemBean item;

                public UnitsBean getUnits() {
                    return units;
                }

                public LocationBean getLocation() {
                    return location;
                }

                public WindBean getWind() {
                    return wind;
                }

                public ItemBean getItem() {
                    return item;
                }

                /**
                 * Only the speed unit is mapped; Gson ignores the other unit fields in the JSON.
                 */
                public static class UnitsBean {
                    private String speed;

                    public String getSpeed() {
                        return speed;
                    }
                }

                /**
                 * City, region and country, each as plain text.
                 */
                public static class LocationBean {
                    private String city;
                    private String region;
                    private String country;

                    public String getCity() {
                        return city;
                    }

                    public String getRegion() {
                        return region;
                    }

                    public String getCountry() {
                        return country;
                    }
                }

                public static class WindBean {
                    private String speed;

                    public String getSpeed() {
                        return speed;
                    }
                }

                public static class ItemBean {
                    private ConditionBean condition;
                    /**
                     * Forecast days are kept in the JSON's order and the list may be null; an
                     * empty list has no today entry.
                     */
                    private List<ForecastBean> forecast;

                    public ConditionBean getCondition() {
                        return condition;
                    }

                    public List<ForecastBean> getForecast() {
                        return forecast;
                    }

                    public static class ConditionBean {
                        /**
                         * The condition code stays as the raw string from the service.
                         */
                        private String code;
                        /**
                         * The temperature is text and is not converted here.
                         */
                        private String temp;
                        private String text;

                        public String getCode() {
                            return code;
                        }

                        public String getTemp() {
                            return temp;
                        }

                        public String getText() {
                            return text;
                        }
                    }

                    public static class ForecastBean {
                        private String day;
                        /**
                         * day and date are kept exactly as the service formats them.
                         */
                        private String date;
                        /**
                         * high and low are text and must be parsed before they are compared.
                         */
                        private String high;
                        private String low;
                        /**
                         * A code per day, in the same raw form as ConditionBean's code.
                         */
                        private String code;

                        public String getDay() {
                            return day;
                        }

                        public String getDate() {
                            return date;
                        }

                        public String getHigh() {
                            return high;
                        }

                        public String getLow() {
                            return low;
                        }

                        public String getCode() {
                            return code;
                        }
                    }
                }
            }
        }
    }
}
