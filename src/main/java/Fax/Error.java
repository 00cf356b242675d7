package Fax;

/**
 * The error that a fax operation declares.
 */
public class Error extends Ice.UserException
{
}
