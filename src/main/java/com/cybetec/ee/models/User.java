/*
 * An empty model class with no fields or methods.
 */
package com.cybetec.ee.models;

public class User {
}
