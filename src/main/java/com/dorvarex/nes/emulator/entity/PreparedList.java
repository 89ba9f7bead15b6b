/*
 * Holds a list of Prepared entries and an int count. The count is stored apart from the list, so
 * nothing here makes it match the list's size.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;
import java.util.List;

public class PreparedList implements Serializable {
    private int count;
    private List<Prepared> list;

    public int getCount() { return count; }
    public List<Prepared> getList() { return list; }
}
