/*
 * Package-private result states for a permission check: granted, denied or not found.
 */
package jmy.mylibrary.runtimepermissions;

enum Permissions
{
    GRANTED,
    DENIED,
    NOT_FOUND
}
