package model;

/** The arrangement a tool window shows. */
public class LayoutModel {
}
