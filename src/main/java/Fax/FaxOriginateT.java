package Fax;

/**
 * The request to originate a fax.
 */
public class FaxOriginateT
{
}
