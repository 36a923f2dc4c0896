package com.pelraria.common.bean;

import java.io.Serializable;

/**
 * A guide picture of GuideResBean.
 */
public class GuideBitmapRes implements Serializable {
}
