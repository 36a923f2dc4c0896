package com.pelraria.busniess.walk.bean;

import java.io.Serializable;

/**
 * A medal entry in Group and RankingBean. No field of it is read.
 */
public class Medal implements Serializable {
}
