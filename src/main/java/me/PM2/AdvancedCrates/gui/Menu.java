package me.PM2.AdvancedCrates.gui;

// The menus issue fills this base class of every menu.
public abstract class Menu {
}
