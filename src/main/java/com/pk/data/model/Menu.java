/*
 * A named menu holding its top-level MenuItem list, each of which may have children.
 */
package com.pk.data.model;

import java.util.List;

public class Menu {
    public String name;
    public List<MenuItem> items;
}
