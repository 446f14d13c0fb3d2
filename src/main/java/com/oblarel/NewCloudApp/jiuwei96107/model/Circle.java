/*
 * Holds one circle record as plain text fields with paired getters and setters. Nothing is
 * validated or converted, so counts and flags such as member and isFollow stay strings, and every
 * field is null until its setter runs.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class Circle {
    /**
     * Fields have package access, so any class in this package can read or write them directly
     * without going through the accessors.
     */
    String id;
    String circleName;
    String city;
    String circleType;
    String photoUrl;
    String member;
    String isFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCircleType() {
        return circleType;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
