/*
 * Mirrors the JSON path query.results.place for one city search hit. The outer classes carry no
 * fields, and only the innermost PlaceBean holds data. Unlike the other weather classes, PlaceBean
 * has setters, so a place can also be built or edited in code.
 */
package com.android.launcher3.aboutcustom.entity;

/**
 * A town found by the city search: query.results.place, with its name, woeid, region (admin1) and
 * country.
 */
public class YahooPlace {

    public static class QueryBean {

        public static class ResultsBean {

            /**
             * name and woeid are plain strings, while region and country are wrapped one level
             * deeper.
             */
            public static class PlaceBean {
                private String name;
                private String woeid;
                /**
                 * Region and country each arrive as an object whose text is in content, so the
                 * region name is read as getAdmin1().getContent(). That call throws
                 * NullPointerException when admin1 is absent.
                 */
                private Admin1Bean admin1;
                private CountryBean country;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getWoeid() {
                    return woeid;
                }

                public void setWoeid(String woeid) {
                    this.woeid = woeid;
                }

                public Admin1Bean getAdmin1() {
                    return admin1;
                }

                public void setAdmin1(Admin1Bean admin1) {
                    this.admin1 = admin1;
                }

                public CountryBean getCountry() {
                    return country;
                }

                public void setCountry(CountryBean country) {
                    this.country = country;
                }

                public static class Admin1Bean {
                    private String content;

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }
                }

                public static class CountryBean {
                    private String content;

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }
                }
            }
        }
    }
}
