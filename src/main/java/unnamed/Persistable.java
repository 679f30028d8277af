/*
 * Storage saves objects through write and rebuilds fresh ones through read, both working on data
 * streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * read must consume fields in the same order and types that write produced them.
 */
public abstract interface Persistable
{
  public abstract void write(DataOutputStream out)
    throws IOException;

  public abstract void read(DataInputStream in)
    throws IOException;
}
