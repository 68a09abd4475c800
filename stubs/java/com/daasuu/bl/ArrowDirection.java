/*
 * Stand-in for BubbleLayout's arrow side (com.daasuu.bl), which no registry serves.
 */
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
