package app.common.model;

/**
 * A credited person's name, bio, role and contact fields. It is plain data with no behaviour.
 */
public class Contributor
{
    public String name;
    public String bio;
    public String role;
    public String website;
    public String email;
}
