package com.renrefen.agronomy.model.api;

/**
 * One course enrolment of the course_enrollments reply (ApiInterface.getEnrolledCourses).
 */
public class EnrolledCoursesResponse {
}
