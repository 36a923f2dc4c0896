package com.pelraria.busniess.news.newsstream.bean;

import java.io.Serializable;

/**
 * Ad logo of a news item. No field of it is read.
 */
public class ADLogoImg implements Serializable {
}
