/*
 * Holds a single CourseDiscoveryConfig and hands out that same instance on every call; the search
 * URL it returns is a fixed string, not one read from any setting.
 */
package com.renrefen.agronomy.util;

/**
 * Settings of the training screens.
 */
public class Config {

    private final CourseDiscoveryConfig courseDiscoveryConfig = new CourseDiscoveryConfig();

    public CourseDiscoveryConfig getCourseDiscoveryConfig() {
        return courseDiscoveryConfig;
    }

    public static class CourseDiscoveryConfig {
        public String getCourseSearchUrl() {
            // the course search page
            return "http://training-portal.example:8080/trainings";
        }
    }
}
