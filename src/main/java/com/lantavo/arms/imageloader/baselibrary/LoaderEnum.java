/*
 * Lists the engine choices; GLIDE is the only value defined here.
 */
package com.lantavo.arms.imageloader.baselibrary;

/** The engines the image loader manager can hand loads to. */
public enum LoaderEnum {
    GLIDE
}
