package me.PM2.AdvancedCrates.gui.displaymenu.custom;

// The opening issue fills this page of a reward display.
public class DisplayPage {
}
