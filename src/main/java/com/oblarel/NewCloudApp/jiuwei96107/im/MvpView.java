/*
 * Empty interface declaring no methods, usable as a shared marker type.
 */
package com.oblarel.NewCloudApp.jiuwei96107.im;

public interface MvpView{
}
