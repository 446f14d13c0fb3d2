/*
 * Declares an empty class with no fields and no methods, only the default constructor.
 */
package com.oblarel.NewCloudApp.jiuwei96107.model;

public class PraiseAndStepHistory {
}
