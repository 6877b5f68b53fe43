/*
 * Mutable record for one switchable device: its ID, display label and on/off state.
 */
package com.controller.light.coder.lightcontroller.classes;

public class Device  {
    public int ID;
    public String Name;
    public Boolean Status;
}
