package com.renrefen.agronomy.util;

/**
 * Settings of the training screens.
 */
public class Config {

    /**
     * The course search page: the system property "renrefen.course_search_url" where a run sets one.
     */
    public static final String COURSE_SEARCH_URL =
            System.getProperty("renrefen.course_search_url", "http://training-portal.example:8080/trainings");

    private final CourseDiscoveryConfig courseDiscoveryConfig = new CourseDiscoveryConfig();

    public CourseDiscoveryConfig getCourseDiscoveryConfig() {
        return courseDiscoveryConfig;
    }

    public static class CourseDiscoveryConfig {
        public String getCourseSearchUrl() {
            return COURSE_SEARCH_URL;
        }
    }
}
