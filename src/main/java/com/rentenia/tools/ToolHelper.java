package com.rentenia.tools;

/**
 * Type of App.toolHelper, a field nothing assigns or reads.
 */
public class ToolHelper {
}
