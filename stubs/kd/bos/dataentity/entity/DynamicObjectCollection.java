package kd.bos.dataentity.entity;

import java.util.ArrayList;

// 替身：主机平台的分录行集合
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
