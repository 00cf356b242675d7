package Fax;

/**
 * The server's answer to faxOriginate.
 */
public class FaxFeedbackT
{
}
