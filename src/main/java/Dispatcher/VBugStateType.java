/*
 * Two states only; VideoBugT.state holds one of them.
 */
package Dispatcher;

/**
 * The state of a video bug event; video is received only in the OK state.
 */
public enum VBugStateType
{
    VBugStateTypeOk,
    VBugStateTypeFail
}
