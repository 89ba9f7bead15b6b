/*
 * Finishes a CPU mark download by result code. On 1 the temporary .tmp.json file is renamed to the
 * .json name. On -1 (cancelled) or -2 (I/O failure) the temporary file is deleted. Any other code
 * leaves both files alone.
 */
package qualeren.sharep.benchmark;

import java.io.File;

import qualeren.sharep.download.DownloadTask;

class CpuMarkResultHandler implements DownloadTask.ResultListener {
  final CpuMarkFetcher owner;

  CpuMarkResultHandler(CpuMarkFetcher owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(int result) {
    String tmpFile = owner.getFileFor(".tmp.json");
    String destFile = owner.getFileFor(".json");
    File _tmpFile = new File(tmpFile);
    File _destFile = new File(destFile);
    switch (result){
      case 1:
        _tmpFile.renameTo(_destFile);
        break;
      case -2:
      case -1:
        _tmpFile.delete();
        break;
    }
  }
}
