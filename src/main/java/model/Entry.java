package model;

public class Entry {
}
