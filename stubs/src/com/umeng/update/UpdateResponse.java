// Stand-in for the Umeng update SDK's update description (com.umeng.update.UpdateResponse).
package com.umeng.update;

public class UpdateResponse
{
}
