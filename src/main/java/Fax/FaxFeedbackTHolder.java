/*
 * Wraps one FaxFeedbackT in a mutable field, null until a result is stored.
 */
package Fax;

/**
 * Carries the result of faxOriginate out of a dispatch.
 */
public final class FaxFeedbackTHolder
{
    public FaxFeedbackT value;
}
