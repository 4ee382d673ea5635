package com.pelletia.smarthome.personalcenter.PO;

import java.io.Serializable;

/**
 * 图文咨询（问题列表传给详情页）
 */
public class GraphicBo implements Serializable {
}
