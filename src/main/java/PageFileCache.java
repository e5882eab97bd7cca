/*
 * Maps a path and byte position to an open FileChannel positioned at the right byte. Plain paths
 * are opened directly. Paths starting with "+" are resolved through JDBC queries against
 * Settings.connectionUrl: first to per-path metadata (size index, base offset, length) and an
 * optional three-region page layout, then to a backing file name and page offset for the logical
 * page that holds the position. Every lookup result is kept in static maps and lists, so later
 * calls for the same path or page skip the database. loadPageSizes must run before any "+" path is
 * resolved, because the page size is read from pageSizes[sizeIndex]. readPage adds a read-through
 * buffer per backing file on top of the same resolution, keeping at most ten buffers.
 */
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public class PageFileCache
{

    /**
     * Holds no per-instance state; every method and field is static and is set up in the static
     * block.
     */
    public PageFileCache()
    {
    }

    /**
     * Fills pageSizes from query strings[43], which is run twice: the first pass sizes the array
     * and the second pass fills it. Any exception is printed and swallowed, so pageSizes stays
     * null if it was never loaded, or is left partly filled if the failure happens after
     * allocation.
     */
    public static void loadPageSizes()
    {
        Connection connection = null;
        Statement statement = null;
        try
        {
            connection = DriverManager.getConnection(Settings.connectionUrl);
            statement = connection.createStatement();
            StringBuffer query = new StringBuffer(strings[43]);
            ResultSet resultset = statement.executeQuery(query.toString());
            // Ends up holding column 1 of the last row. If the query returns no rows it stays 0,
            // so the array gets length 1 and only slot 0 exists.
            int count = 0;
            while(resultset.next())
            {
                count = resultset.getInt(1);
            }
            resultset.close();
            // One extra slot, so sizes can be addressed from index 1. For example, if the last row
            // reports 3, the array has length 4, and slots 1 to 3 receive the rows of the second
            // pass.
            pageSizes = new long[count + 1];
            resultset = statement.executeQuery(query.toString());
            // Rows are stored in result order starting at slot 1. Slot 0 keeps its default of 0,
            // and a sizeIndex of 0 would then give a division by zero when a raw page is computed.
            int index = 1;
            while(resultset.next())
            {
                pageSizes[index++] = resultset.getLong(2);
            }
            resultset.close();
        }
        catch(Exception exception)
        {
            // Nothing is rethrown, so a caller cannot tell from this method that loading failed.
            System.out.println(strings[42] + exception.getMessage());
        }
        finally
        {
            // The statement and the connection are closed in separate try blocks, so a failure
            // closing the statement still lets the connection close. Closing the statement also
            // closes any result set it still holds.
            try
            {
                if(statement != null)
                {
                    statement.close();
                }
            }
            catch(Exception ignored) { }
            try
            {
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * Only records the path that openCurrentChannel will use later. It opens nothing and always
     * returns null.
     */
    public static FileChannel setCurrentPath(String path)
    {
        currentPath = path;
        return null;
    }

    /**
     * Returns the shared channel positioned at the resolved byte, and records it as currentChannel
     * and currentPath. For "+" paths it returns null when either the metadata lookup or the page
     * lookup fails.
     */
    public static FileChannel openChannel(String path, long position)
        throws Exception
    {
        // Plain paths need no translation, so the requested position is applied as is.
        if(!path.startsWith("+"))
        {
            FileHandle handle;
            // A handle is opened once per path and reused afterwards. Because the channel is
            // shared, any caller that later repositions the same file moves this position too.
            if(openFiles.containsKey(path))
            {
                handle = (FileHandle)openFiles.get(path);
            } else
            {
                handle = new FileHandle(path);
                openFiles.put(path, handle);
            }
            currentChannel = handle.channel;
            currentPath = path;
            currentChannel.position(position);
            return currentChannel;
        }
        int sizeIndex;
        long baseOffset;
        long length;
        // Metadata is cached in fileInfos after the first successful lookup, so the database is
        // queried only once per "+" path.
        if(fileInfos.containsKey(path))
        {
            sizeIndex = ((FileEntry2)fileInfos.get(path)).sizeIndex;
            baseOffset = ((FileEntry2)fileInfos.get(path)).baseOffset;
            length = ((FileEntry2)fileInfos.get(path)).length;
        } else
        {
            FileEntry2 info = new FileEntry2();
            Connection connection = null;
            Statement statement = null;
            try
            {
                connection = DriverManager.getConnection(Settings.connectionUrl);
                statement = connection.createStatement();
                // The query text is strings[15] with the path appended directly after it.
                StringBuffer query = new StringBuffer(strings[15]);
                query.append(path);
                query.append("");
                ResultSet resultset = statement.executeQuery(query.toString());
                // When the path is unknown, nothing is cached and null is returned, so the next
                // call queries again.
                if(!resultset.next())
                {
                    System.out.println(strings[14] + path + strings[0]);
                    resultset.close();
                    return null;
                }
                sizeIndex = resultset.getInt(1);
                baseOffset = resultset.getLong(2);
                length = resultset.getLong(3);
                info.sizeIndex = sizeIndex;
                info.baseOffset = baseOffset;
                info.length = length;
                // The metadata is cached before the layout query runs. If that query throws, later
                // calls find the metadata cached, never run the layout query again, and treat the
                // path as having no layout.
                fileInfos.put(path, info);
                resultset.close();
                // The buffer is emptied and reused for the layout query, which is keyed on
                // sizeIndex and baseOffset.
                query.delete(0, query.length());
                query.append(strings[5]);
                query.append(sizeIndex);
                query.append(strings[9]);
                query.append(baseOffset);
                resultset = statement.executeQuery(query.toString());
                // When no layout row exists, nothing is stored, and both mappings below fall back
                // to the identity mapping.
                if(resultset.next())
                {
                    PageLayout layout = new PageLayout();
                    layout.offsetA = resultset.getLong(1);
                    layout.offsetB = resultset.getLong(2);
                    layout.offsetC = resultset.getLong(3);
                    layout.shiftA = resultset.getInt(4);
                    layout.shiftB = resultset.getInt(5);
                    layout.shiftC = resultset.getInt(6);
                    layout.shiftD = resultset.getInt(7);
                    layouts.put(path, layout);
                }
                resultset.close();
            }
            catch(Exception exception)
            {
                System.out.println(strings[6] + exception.getMessage());
                System.out.println(strings[3] + path);
                return null;
            }
            finally
            {
                try
                {
                    if(statement != null)
                    {
                        statement.close();
                    }
                }
                catch(Exception ignored) { }
                try
                {
                    if(connection != null)
                    {
                        connection.close();
                    }
                }
                catch(Exception ignored) { }
            }
        }
        // Turns the byte position into a raw page number. For example, with a page size of 4096,
        // position 10000 gives raw page 2. This throws if loadPageSizes has not filled the slot
        // for sizeIndex.
        long rawPage = position / pageSizes[sizeIndex];
        // map the raw page index to the logical page of the layout
        long logicalPage;
        // In the layout, the first offsetA logical pages each span 2^shiftA raw pages, the next
        // offsetB span 2^shiftB, and the rest span 2^shiftC. Example with offsetA=4, shiftA=1,
        // offsetB=2, shiftB=2, shiftC=3: raw pages 0–7 fall in region one, 8–15 in region two, and
        // 16 and up in region three. Raw page 11 maps to (11-8)/4+4 = 4, and raw page 20 maps to
        // (20-16)/8+6 = 6.
        if(!layouts.containsKey(path))
        {
            logicalPage = rawPage;
        } else
        {
            PageLayout layout = (PageLayout)layouts.get(path);
            if(rawPage < layout.offsetA * (int)Math.pow(2D, layout.shiftA))
            {
                logicalPage = rawPage / (int)Math.pow(2D, layout.shiftA);
            } else
            if(rawPage < layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB))
            {
                logicalPage = (rawPage - layout.offsetA * (int)Math.pow(2D, layout.shiftA)) / (int)Math.pow(2D, layout.shiftB) + layout.offsetA;
            } else
            {
                logicalPage = (rawPage - (layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB)))
                        / (int)Math.pow(2D, layout.shiftC) + layout.offsetA + layout.offsetB;
            }
        }
        // This probe carries only the path and the logical page. If entries already holds a match,
        // its cached file name and file offset are used and no query is made.
        FileEntry entry = new FileEntry();
        entry.path = path;
        entry.offset = logicalPage;
        String fileName;
        long fileOffset;
        int index;
        if((index = entries.lastIndexOf(entry)) >= 0)
        {
            entry = (FileEntry)entries.get(index);
            fileName = entry.fileName;
            fileOffset = entry.fileOffset;
        } else
        {
            // On a cache miss, the query is put together from strings[13], strings[1], strings[4],
            // strings[16] and strings[7], with sizeIndex, baseOffset, length and logicalPage
            // placed between them.
            StringBuffer query = new StringBuffer(64);
            query.append(strings[13]);
            query.append(sizeIndex);
            query.append(strings[1]);
            query.append(baseOffset);
            query.append(strings[4]);
            query.append(length);
            query.append(strings[16]);
            query.append(logicalPage);
            query.append(strings[7]);
            Connection connection = null;
            Statement statement = null;
            try
            {
                connection = DriverManager.getConnection(Settings.connectionUrl);
                statement = connection.createStatement();
                ResultSet resultset = statement.executeQuery(query.toString());
                // When no row is found, the page is not cached and the method returns null, so a
                // later call retries the query.
                if(!resultset.next())
                {
                    resultset.close();
                    System.out.println(strings[10] + logicalPage + strings[12] + path);
                    return null;
                }
                fileName = resultset.getString(1);
                fileOffset = resultset.getLong(2);
                entry.fileOffset = fileOffset;
                entry.fileName = fileName;
                // Each newly resolved page is appended, and nothing in this file ever removes an
                // entry from the list.
                entries.add(entry);
                resultset.close();
            }
            catch(Exception exception)
            {
                System.out.println(strings[11] + exception.getMessage());
                System.out.println(strings[2] + logicalPage + strings[8] + path);
                return null;
            }
            finally
            {
                try
                {
                    if(statement != null)
                    {
                        statement.close();
                    }
                }
                catch(Exception ignored) { }
                try
                {
                    if(connection != null)
                    {
                        connection.close();
                    }
                }
                catch(Exception ignored) { }
            }
        }
        // first raw page belonging to the logical page
        long pageStart;
        // This runs the region mapping in reverse to find the first raw page of the logical page.
        // With the same example layout, logical page 4 starts at 4*2 + 0*4 = 8, and logical page 6
        // starts at 8 + 8 + 0 = 16.
        if(!layouts.containsKey(path))
        {
            pageStart = logicalPage;
        } else
        {
            PageLayout layout = (PageLayout)layouts.get(path);
            if(logicalPage < layout.offsetA)
            {
                pageStart = logicalPage * (int)Math.pow(2D, layout.shiftA);
            } else
            if(logicalPage < layout.offsetA + layout.offsetB)
            {
                pageStart = layout.offsetA * (int)Math.pow(2D, layout.shiftA) + (logicalPage - layout.offsetA) * (int)Math.pow(2D, layout.shiftB);
            } else
            {
                pageStart = layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB)
                        + (logicalPage - (layout.offsetA + layout.offsetB)) * (int)Math.pow(2D, layout.shiftC);
            }
        }
        // Skips fileOffset pages into the backing file, then adds how far rawPage lies past the
        // start of its logical page, then the byte within the page. For example, with a page size
        // of 4096, position 45156 (raw page 11, byte 100 of that page), pageStart 8 and fileOffset
        // 50, the result is (11-8+50)*4096+100 = 217188.
        long filePosition = (rawPage - pageStart + fileOffset) * pageSizes[sizeIndex] + (position - rawPage * pageSizes[sizeIndex]);
        FileHandle handle;
        // Backing files share the openFiles map with plain paths and are keyed by their file name,
        // so one handle serves every "+" path that maps into that file.
        if(openFiles.containsKey(fileName))
        {
            handle = (FileHandle)openFiles.get(fileName);
        } else
        {
            handle = new FileHandle(fileName);
            openFiles.put(fileName, handle);
        }
        currentChannel = handle.channel;
        // The "+" path is recorded rather than the backing file name, so openCurrentChannel
        // resolves the position again through the same lookup.
        currentPath = path;
        currentChannel.position(filePosition);
        return currentChannel;
    }

    /**
     * Reuses the path last set by openChannel or setCurrentPath. If neither has run, currentPath
     * is null and calling startsWith throws a NullPointerException.
     */
    public static FileChannel openCurrentChannel(long position)
        throws Exception
    {
        return openChannel(currentPath, position);
    }

    /**
     * Closes the channel and then the file of each handle. A failure on one handle is swallowed,
     * so the remaining handles still get closed.
     */
    public static void closeAll()
    {
        for(FileHandle filehandle : (Collection<FileHandle>)openFiles.values())
        {
            try
            {
                filehandle.channel.close();
                filehandle.file.close();
            }
            catch(Exception exception) { }
        }
    }

    /**
     * For a plain path, the file is opened just for this call, measured and closed, and the cached
     * handle is not used. For a "+" path, the metadata and then a size value come from the
     * database. Unknown paths end in FileNotFoundException, and database errors are printed and
     * rethrown.
     */
    public static long fileSize(String path)
        throws Exception
    {
        if(!path.startsWith("+"))
        {
            RandomAccessFile randomaccessfile = new RandomAccessFile(path, "r");
            FileChannel filechannel = randomaccessfile.getChannel();
            long size = filechannel.size();
            filechannel.close();
            randomaccessfile.close();
            // An empty file is not trusted as having size 0. A value registered in
            // Settings.fileSizes for the path is used instead, and it must be stored there as a
            // Long.
            if(size > 0L)
            {
                return size;
            }
            Object knownSize = Settings.fileSizes.get(path);
            if(knownSize != null)
            {
                return ((Long)knownSize).longValue();
            }
            // With no registered value, a warning is printed and the 0 size is returned.
            System.err.println(strings[17] + path);
            return size;
        }
        Connection connection = null;
        Statement statement = null;
        // found carries the outcome of both lookups through the finally block. size stays -1 until
        // the second query returns a row.
        boolean found = true;
        long size = -1L;
        try
        {
            int sizeIndex = -1;
            long baseOffset = -1L;
            long length = -1L;
            connection = DriverManager.getConnection(Settings.connectionUrl);
            statement = connection.createStatement();
            // Uses metadata that openChannel, openChannelWithLookup or loadPage have already
            // cached. A lookup made here is not added to fileInfos.
            if(fileInfos.containsKey(path))
            {
                sizeIndex = ((FileEntry2)fileInfos.get(path)).sizeIndex;
                baseOffset = ((FileEntry2)fileInfos.get(path)).baseOffset;
                length = ((FileEntry2)fileInfos.get(path)).length;
            } else
            {
                StringBuffer query = new StringBuffer(strings[21]);
                query.append(path);
                query.append("");
                ResultSet resultset = statement.executeQuery(query.toString());
                if(resultset.next())
                {
                    sizeIndex = resultset.getInt(1);
                    baseOffset = resultset.getLong(2);
                    length = resultset.getLong(3);
                    resultset.close();
                } else
                {
                    System.out.println(strings[22] + path);
                    // Marks the path as missing, which skips the size query. The
                    // FileNotFoundException is thrown only after the finally block has closed the
                    // connection.
                    found = false;
                    resultset.close();
                }
            }
            if(found)
            {
                StringBuffer query = new StringBuffer(64);
                query.append(strings[23]);
                query.append(sizeIndex);
                query.append(strings[20]);
                query.append(baseOffset);
                query.append(strings[24]);
                query.append(length);
                ResultSet resultset = statement.executeQuery(query.toString());
                // The size is taken from column 1 of the first row. The query built just above is
                // keyed on sizeIndex, baseOffset and length.
                if(resultset.next())
                {
                    size = resultset.getLong(1);
                    resultset.close();
                } else
                {
                    found = false;
                    System.out.println(strings[19] + path);
                    resultset.close();
                }
            }
        }
        catch(Exception exception)
        {
            // Unlike the channel methods, this method prints the error and then rethrows it
            // instead of returning a sentinel value.
            System.out.println(strings[18] + path);
            System.out.println(exception.getMessage());
            throw exception;
        }
        finally
        {
            try
            {
                if(statement != null)
                {
                    statement.close();
                }
            }
            catch(Exception ignored) { }
            try
            {
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(Exception ignored) { }
        }
        if(found)
        {
            return size;
        }
        // Reached when either lookup found no row. The throw comes after cleanup so the connection
        // is already closed.
        throw new FileNotFoundException();
    }

    /**
     * Resolves positions the same way openChannel does, using its own query fragments (strings 25
     * to 41). It leaves currentChannel and currentPath untouched, so openCurrentChannel keeps
     * pointing at whatever openChannel set last.
     */
    public static FileChannel openChannelWithLookup(String path, long position)
        throws Exception
    {
        if(!path.startsWith("+"))
        {
            FileHandle handle;
            if(openFiles.containsKey(path))
            {
                handle = (FileHandle)openFiles.get(path);
            } else
            {
                handle = new FileHandle(path);
                openFiles.put(path, handle);
            }
            FileChannel channel = handle.channel;
            channel.position(position);
            return channel;
        }
        int sizeIndex;
        long baseOffset;
        long length;
        // Shares fileInfos and layouts with openChannel, so metadata cached by either method
        // serves both.
        if(fileInfos.containsKey(path))
        {
            sizeIndex = ((FileEntry2)fileInfos.get(path)).sizeIndex;
            baseOffset = ((FileEntry2)fileInfos.get(path)).baseOffset;
            length = ((FileEntry2)fileInfos.get(path)).length;
        } else
        {
            FileEntry2 info = new FileEntry2();
            Connection connection = null;
            Statement statement = null;
            try
            {
                connection = DriverManager.getConnection(Settings.connectionUrl);
                statement = connection.createStatement();
                StringBuffer query = new StringBuffer(strings[35]);
                query.append(path);
                query.append("");
                ResultSet resultset = statement.executeQuery(query.toString());
                if(!resultset.next())
                {
                    System.out.println(strings[39] + path + strings[30]);
                    resultset.close();
                    return null;
                }
                sizeIndex = resultset.getInt(1);
                baseOffset = resultset.getLong(2);
                length = resultset.getLong(3);
                info.sizeIndex = sizeIndex;
                info.baseOffset = baseOffset;
                info.length = length;
                // As in openChannel, the metadata is cached before the layout query. A failing
                // layout query therefore leaves this path without a layout for all later calls.
                fileInfos.put(path, info);
                resultset.close();
                query.delete(0, query.length());
                query.append(strings[27]);
                query.append(sizeIndex);
                query.append(strings[36]);
                query.append(baseOffset);
                resultset = statement.executeQuery(query.toString());
                if(resultset.next())
                {
                    PageLayout layout = new PageLayout();
                    layout.offsetA = resultset.getLong(1);
                    layout.offsetB = resultset.getLong(2);
                    layout.offsetC = resultset.getLong(3);
                    layout.shiftA = resultset.getInt(4);
                    layout.shiftB = resultset.getInt(5);
                    layout.shiftC = resultset.getInt(6);
                    layout.shiftD = resultset.getInt(7);
                    layouts.put(path, layout);
                }
                resultset.close();
            }
            catch(Exception exception)
            {
                System.out.println(strings[31] + exception.getMessage());
                System.out.println(strings[33] + path);
                return null;
            }
            finally
            {
                try
                {
                    if(statement != null)
                    {
                        statement.close();
                    }
                }
                catch(Exception ignored) { }
                try
                {
                    if(connection != null)
                    {
                        connection.close();
                    }
                }
                catch(Exception ignored) { }
            }
        }
        // Same page arithmetic as openChannel. This throws if pageSizes has not been loaded for
        // this sizeIndex.
        long rawPage = position / pageSizes[sizeIndex];
        // map the raw page index to the logical page of the layout
        long logicalPage;
        if(!layouts.containsKey(path))
        {
            logicalPage = rawPage;
        } else
        {
            PageLayout layout = (PageLayout)layouts.get(path);
            if(rawPage < layout.offsetA * (int)Math.pow(2D, layout.shiftA))
            {
                logicalPage = rawPage / (int)Math.pow(2D, layout.shiftA);
            } else
            if(rawPage < layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB))
            {
                logicalPage = (rawPage - layout.offsetA * (int)Math.pow(2D, layout.shiftA)) / (int)Math.pow(2D, layout.shiftB) + layout.offsetA;
            } else
            {
                logicalPage = (rawPage - (layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB)))
                        / (int)Math.pow(2D, layout.shiftC) + layout.offsetA + layout.offsetB;
            }
        }
        FileEntry entry = new FileEntry();
        entry.path = path;
        entry.offset = logicalPage;
        String fileName;
        long fileOffset;
        int index;
        // Searches the same entries list as openChannel and loadPage, so a page resolved by any of
        // the three is reused here.
        if((index = entries.lastIndexOf(entry)) >= 0)
        {
            entry = (FileEntry)entries.get(index);
            fileName = entry.fileName;
            fileOffset = entry.fileOffset;
        } else
        {
            StringBuffer query = new StringBuffer(64);
            query.append(strings[28]);
            query.append(sizeIndex);
            query.append(strings[37]);
            query.append(baseOffset);
            query.append(strings[34]);
            query.append(length);
            query.append(strings[26]);
            query.append(logicalPage);
            query.append(strings[29]);
            Connection connection = null;
            Statement statement = null;
            try
            {
                connection = DriverManager.getConnection(Settings.connectionUrl);
                statement = connection.createStatement();
                ResultSet resultset = statement.executeQuery(query.toString());
                // When no row is found, the method returns null and nothing is cached.
                if(!resultset.next())
                {
                    resultset.close();
                    System.out.println(strings[38] + logicalPage + strings[25] + path);
                    return null;
                }
                fileName = resultset.getString(1);
                fileOffset = resultset.getLong(2);
                entry.fileOffset = fileOffset;
                entry.fileName = fileName;
                entries.add(entry);
                resultset.close();
            }
            catch(Exception exception)
            {
                System.out.println(strings[32] + exception.getMessage());
                System.out.println(strings[41] + logicalPage + strings[40] + path);
                return null;
            }
            finally
            {
                try
                {
                    if(statement != null)
                    {
                        statement.close();
                    }
                }
                catch(Exception ignored) { }
                try
                {
                    if(connection != null)
                    {
                        connection.close();
                    }
                }
                catch(Exception ignored) { }
            }
        }
        // first raw page belonging to the logical page
        long pageStart;
        if(!layouts.containsKey(path))
        {
            pageStart = logicalPage;
        } else
        {
            PageLayout layout = (PageLayout)layouts.get(path);
            if(logicalPage < layout.offsetA)
            {
                pageStart = logicalPage * (int)Math.pow(2D, layout.shiftA);
            } else
            if(logicalPage < layout.offsetA + layout.offsetB)
            {
                pageStart = layout.offsetA * (int)Math.pow(2D, layout.shiftA) + (logicalPage - layout.offsetA) * (int)Math.pow(2D, layout.shiftB);
            } else
            {
                pageStart = layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB)
                        + (logicalPage - (layout.offsetA + layout.offsetB)) * (int)Math.pow(2D, layout.shiftC);
            }
        }
        // Same byte arithmetic as openChannel. With a page size of 512, position 1030 (raw page 2,
        // byte 6), no layout (pageStart 2) and fileOffset 10, the result is (2-2+10)*512+6 = 5126.
        long filePosition = (rawPage - pageStart + fileOffset) * pageSizes[sizeIndex] + (position - rawPage * pageSizes[sizeIndex]);
        FileHandle handle;
        if(openFiles.containsKey(fileName))
        {
            handle = (FileHandle)openFiles.get(fileName);
        } else
        {
            handle = new FileHandle(fileName);
            openFiles.put(fileName, handle);
        }
        // Only the shared channel's position changes. No current-state field is written.
        FileChannel channel = handle.channel;
        channel.position(filePosition);
        return channel;
    }

    /**
     * Behaves exactly like openChannelWithLookup, including returning null when resolution fails.
     */
    public static FileChannel openChannelByKey(String path, long position)
        throws Exception
    {
        return openChannelWithLookup(path, position);
    }

    /**
     * Copies length bytes for the position into target, starting at index 0. The bytes come from a
     * buffer of up to BUFFER_SIZE bytes kept per backing file. Returns false when resolution
     * fails, or when fewer than length bytes could be read from the resolved offset.
     */
    public static boolean readPage(String path, ByteBuffer target, long position, int length)
        throws Exception
    {
        if(!loadPage(path, position))
        {
            return false;
        }
        // loadPage reports its result only through these two static fields, so they must be read
        // right after the call, before any other call to loadPage overwrites them.
        String key = lastPath;
        long offset = lastOffset;
        Object cached = buffers.get(key);
        if(cached != null)
        {
            CachedBuffer cachedbuffer = (CachedBuffer)cached;
            long start = cachedbuffer.start;
            int size = cachedbuffer.size;
            // A hit needs the whole requested range to lie inside the buffered range. For example,
            // with start 1000, size 524288, offset 5000 and length 100, the copy starts at buffer
            // index 4000.
            if(offset >= start && offset + length <= start + size)
            {
                AppConfig.copy(cachedbuffer.data, (int)(offset - start), target, 0, length);
                return true;
            }
            // refill the cached buffer from the requested offset
            FileChannel channel = ((FileHandle)openFiles.get(key)).channel;
            // The refill moves the file's shared channel, so channels returned earlier for the
            // same file are repositioned too.
            channel.position(offset);
            // clear resets the position to 0 and the limit to the capacity. After one read, the
            // position equals the number of bytes read, and that count becomes the buffer's size.
            cachedbuffer.data.clear();
            channel.read(cachedbuffer.data);
            cachedbuffer.start = offset;
            cachedbuffer.size = cachedbuffer.data.position();
            // After the refill the buffer starts exactly at offset, so the copy starts at index 0.
            // Near the end of the file the read can return fewer bytes than length; the method
            // then returns false, but the refilled buffer is kept.
            if(length <= cachedbuffer.size)
            {
                AppConfig.copy(cachedbuffer.data, 0, target, 0, length);
                return true;
            }
            return false;
        }
        FileChannel channel = ((FileHandle)openFiles.get(key)).channel;
        channel.position(offset);
        CachedBuffer cachedbuffer = new CachedBuffer();
        // BUFFER_SIZE is 0x80000, or 524288 bytes, per cached file.
        cachedbuffer.data = ByteBuffer.allocate(BUFFER_SIZE);
        cachedbuffer.data.clear();
        channel.read(cachedbuffer.data);
        cachedbuffer.start = offset;
        cachedbuffer.size = cachedbuffer.data.position();
        // evict the oldest cached buffer once the limit is reached
        if(recentKeys.size() >= RECENT_LIMIT)
        {
            String oldest = (String)recentKeys.removeFirst();
            buffers.remove(oldest);
        }
        // A key is added here only when buffers had no entry for it, so recentKeys and the keys of
        // buffers stay the same set.
        recentKeys.add(key);
        buffers.put(key, cachedbuffer);
        if(length <= cachedbuffer.size)
        {
            AppConfig.copy(cachedbuffer.data, 0, target, 0, length);
            return true;
        }
        return false;
    }

    /**
     * Runs the same resolution as openChannel, but publishes the backing file name and byte
     * position in lastPath and lastOffset instead of positioning a channel. It makes sure a handle
     * is open and returns false where openChannel would return null.
     */
    private static boolean loadPage(String path, long position)
        throws Exception
    {
        if(!path.startsWith("+"))
        {
            // For a plain path, the position is passed through unchanged and only the handle is
            // made sure to exist.
            if(openFiles.containsKey(path))
            {
                lastPath = path;
                lastOffset = position;
                return true;
            }
            FileHandle handle = new FileHandle(path);
            openFiles.put(path, handle);
            lastPath = path;
            lastOffset = position;
            return true;
        }
        int sizeIndex;
        long baseOffset;
        long length;
        // Uses the metadata cache shared with the channel methods. Its own query fragments come
        // from strings 44 to 60.
        if(fileInfos.containsKey(path))
        {
            sizeIndex = ((FileEntry2)fileInfos.get(path)).sizeIndex;
            baseOffset = ((FileEntry2)fileInfos.get(path)).baseOffset;
            length = ((FileEntry2)fileInfos.get(path)).length;
        } else
        {
            FileEntry2 info = new FileEntry2();
            Connection connection = null;
            Statement statement = null;
            try
            {
                connection = DriverManager.getConnection(Settings.connectionUrl);
                statement = connection.createStatement();
                StringBuffer query = new StringBuffer(strings[58]);
                query.append(path);
                query.append("");
                ResultSet resultset = statement.executeQuery(query.toString());
                if(!resultset.next())
                {
                    System.out.println(strings[51] + path + strings[52]);
                    resultset.close();
                    return false;
                }
                sizeIndex = resultset.getInt(1);
                baseOffset = resultset.getLong(2);
                length = resultset.getLong(3);
                info.sizeIndex = sizeIndex;
                info.baseOffset = baseOffset;
                info.length = length;
                // Cached before the layout query, as in the other resolvers.
                fileInfos.put(path, info);
                resultset.close();
                query.delete(0, query.length());
                query.append(strings[55]);
                query.append(sizeIndex);
                query.append(strings[59]);
                query.append(baseOffset);
                resultset = statement.executeQuery(query.toString());
                if(resultset.next())
                {
                    PageLayout layout = new PageLayout();
                    layout.offsetA = resultset.getLong(1);
                    layout.offsetB = resultset.getLong(2);
                    layout.offsetC = resultset.getLong(3);
                    layout.shiftA = resultset.getInt(4);
                    layout.shiftB = resultset.getInt(5);
                    layout.shiftC = resultset.getInt(6);
                    layout.shiftD = resultset.getInt(7);
                    layouts.put(path, layout);
                }
                resultset.close();
            }
            catch(Exception exception)
            {
                System.out.println(strings[47] + exception.getMessage());
                System.out.println(strings[48] + path);
                return false;
            }
            finally
            {
                try
                {
                    if(statement != null)
                    {
                        statement.close();
                    }
                }
                catch(Exception ignored) { }
                try
                {
                    if(connection != null)
                    {
                        connection.close();
                    }
                }
                catch(Exception ignored) { }
            }
        }
        // As in the other resolvers, this needs pageSizes loaded for sizeIndex.
        long rawPage = position / pageSizes[sizeIndex];
        // map the raw page index to the logical page of the layout
        long logicalPage;
        if(!layouts.containsKey(path))
        {
            logicalPage = rawPage;
        } else
        {
            PageLayout layout = (PageLayout)layouts.get(path);
            if(rawPage < layout.offsetA * (int)Math.pow(2D, layout.shiftA))
            {
                logicalPage = rawPage / (int)Math.pow(2D, layout.shiftA);
            } else
            if(rawPage < layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB))
            {
                logicalPage = (rawPage - layout.offsetA * (int)Math.pow(2D, layout.shiftA)) / (int)Math.pow(2D, layout.shiftB) + layout.offsetA;
            } else
            {
                logicalPage = (rawPage - (layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB)))
                        / (int)Math.pow(2D, layout.shiftC) + layout.offsetA + layout.offsetB;
            }
        }
        FileEntry entry = new FileEntry();
        entry.path = path;
        entry.offset = logicalPage;
        String fileName;
        long fileOffset;
        int index;
        // Entries cached by openChannel or openChannelWithLookup are reused here, and the reverse
        // is also true.
        if((index = entries.lastIndexOf(entry)) >= 0)
        {
            entry = (FileEntry)entries.get(index);
            fileName = entry.fileName;
            fileOffset = entry.fileOffset;
        } else
        {
            StringBuffer query = new StringBuffer(64);
            query.append(strings[49]);
            query.append(sizeIndex);
            query.append(strings[53]);
            query.append(baseOffset);
            query.append(strings[56]);
            query.append(length);
            query.append(strings[44]);
            query.append(logicalPage);
            query.append(strings[54]);
            Connection connection = null;
            Statement statement = null;
            try
            {
                connection = DriverManager.getConnection(Settings.connectionUrl);
                statement = connection.createStatement();
                ResultSet resultset = statement.executeQuery(query.toString());
                if(!resultset.next())
                {
                    resultset.close();
                    System.out.println(strings[45] + logicalPage + strings[60] + path);
                    return false;
                }
                fileName = resultset.getString(1);
                fileOffset = resultset.getLong(2);
                entry.fileOffset = fileOffset;
                entry.fileName = fileName;
                entries.add(entry);
                resultset.close();
            }
            catch(Exception exception)
            {
                System.out.println(strings[46] + exception.getMessage());
                System.out.println(strings[50] + logicalPage + strings[57] + path);
                return false;
            }
            finally
            {
                try
                {
                    if(statement != null)
                    {
                        statement.close();
                    }
                }
                catch(Exception ignored) { }
                try
                {
                    if(connection != null)
                    {
                        connection.close();
                    }
                }
                catch(Exception ignored) { }
            }
        }
        // first raw page belonging to the logical page
        long pageStart;
        if(!layouts.containsKey(path))
        {
            pageStart = logicalPage;
        } else
        {
            PageLayout layout = (PageLayout)layouts.get(path);
            if(logicalPage < layout.offsetA)
            {
                pageStart = logicalPage * (int)Math.pow(2D, layout.shiftA);
            } else
            if(logicalPage < layout.offsetA + layout.offsetB)
            {
                pageStart = layout.offsetA * (int)Math.pow(2D, layout.shiftA) + (logicalPage - layout.offsetA) * (int)Math.pow(2D, layout.shiftB);
            } else
            {
                pageStart = layout.offsetA * (int)Math.pow(2D, layout.shiftA) + layout.offsetB * (int)Math.pow(2D, layout.shiftB)
                        + (logicalPage - (layout.offsetA + layout.offsetB)) * (int)Math.pow(2D, layout.shiftC);
            }
        }
        // Same byte arithmetic as openChannel. The resulting position is stored for readPage
        // rather than applied to a channel.
        long filePosition = (rawPage - pageStart + fileOffset) * pageSizes[sizeIndex] + (position - rawPage * pageSizes[sizeIndex]);
        // The channel is not positioned here, because readPage sets the position itself before
        // each read.
        if(openFiles.containsKey(fileName))
        {
            lastPath = fileName;
            lastOffset = filePosition;
            return true;
        }
        FileHandle handle = new FileHandle(fileName);
        openFiles.put(fileName, handle);
        lastPath = fileName;
        lastOffset = filePosition;
        return true;
    }

    /**
     * The 61 query and message fragments built in the static block. Indexes 0–17 serve openChannel
     * and fileSize, 18–24 serve fileSize, 25–41 serve openChannelWithLookup, 42–43 serve
     * loadPageSizes, and 44–60 serve loadPage.
     */
    private static final String strings[];
    /**
     * Open handles keyed by plain path or by backing file name. Every method that opens a file
     * adds to this map.
     */
    private static final HashMap openFiles;
    /**
     * Per "+" path metadata: size index, base offset and length.
     */
    private static final HashMap fileInfos;
    /**
     * Holds a page layout only for paths whose layout query returned a row. A path with no entry
     * uses the identity mapping.
     */
    private static final HashMap layouts;
    /**
     * Resolved pages, each keyed by path and logical page. Lookups search from the end with
     * lastIndexOf.
     */
    private static final EntryList entries;
    /**
     * Page sizes indexed by sizeIndex, starting at 1. The field stays null until loadPageSizes
     * succeeds.
     */
    private static long pageSizes[];
    /**
     * The channel last returned by openChannel.
     */
    private static FileChannel currentChannel;
    private static String currentPath;
    /**
     * Insertion order of the keys in buffers, used for eviction in readPage.
     */
    private static final LinkedList recentKeys;
    private static final int RECENT_LIMIT = 10;
    /**
     * Read buffers keyed by backing file name or plain path.
     */
    private static final HashMap buffers;
    /**
     * Output of loadPage: the file key to read from.
     */
    private static String lastPath;
    /**
     * Output of loadPage: the byte position within lastPath's file.
     */
    private static long lastOffset;
    private static final int BUFFER_SIZE = 0x80000;

    /**
     * Initializes all static state once, when the class is loaded. Each of the 61 slots is built
     * by the same per-character loop and then interned, so equal results share one String
     * instance.
     */
    static 
    {
        String decoded[] = new String[61];
        for(int index = 0; index < decoded.length; index++)
        {
            // string constants are XOR-encoded with a five-value rolling key
            char chars[] = "".toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
            {
                int key;
                // The key repeats every 5 characters, so the characters at positions 0, 5, 10 and
                // so on all use the first key.
                switch(pos % 5)
                {
                case 0:
                    key = 7;
                    break;

                case 1:
                    key = 14;
                    break;

                case 2:
                    key = 13;
                    break;

                case 3:
                    key = 33;
                    break;

                default:
                    key = 96;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Every cache starts empty, and pageSizes stays null until loadPageSizes runs, so a "+"
        // path resolved before then fails when the page size is read.
        openFiles = new HashMap(32);
        fileInfos = new HashMap(32);
        layouts = new HashMap(32);
        entries = new EntryList();
        pageSizes = null;
        currentChannel = null;
        currentPath = null;
        recentKeys = new LinkedList();
        buffers = new HashMap(16);
        lastPath = null;
    }
}
