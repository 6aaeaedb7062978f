/*
 * Declares a public class in the stems package that has no fields, constructors or methods.
 */
package com.torlarix.stems;

public class Generate_Oauth2_Token {
}
