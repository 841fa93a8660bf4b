/*
 * Holds one carousel entry's name, link and image as three strings, read and written only through
 * its getters and setters. It implements Serializable, and since each field is a String an
 * instance can go through Java serialization as it is; toString prints all three values in quotes
 * for logging.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * @Description 轮播图信息
 *
 */
public class AdvertInfo implements Serializable {

    private String carouselName;
    private String carouselLink;
    private String carouselImage;

    public String getCarouselImage() {
        return carouselImage;
    }

    public String getCarouselLink() {
        return carouselLink;
    }

    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselImage(String carouselImage) {
        this.carouselImage = carouselImage;
    }

    public void setCarouselLink(String carouselLink) {
        this.carouselLink = carouselLink;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }

    @Override
    public String toString() {
        return "AdvertInfo{" +
                "carouselName='" + carouselName + '\'' +
                ", carouselLink='" + carouselLink + '\'' +
                ", carouselImage='" + carouselImage + '\'' +
                '}';
    }
}
