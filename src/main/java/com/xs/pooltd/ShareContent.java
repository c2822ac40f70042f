/*
 * Plain mutable data holder grouping an integer id with three public string fields.
 */
package com.xs.pooltd;

public class ShareContent {
    public int id;
    public String title;
    public String dsp;
    public String addDsp;
}
