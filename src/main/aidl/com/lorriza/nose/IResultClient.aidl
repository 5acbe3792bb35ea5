package com.lorriza.nose;

import android.os.Bundle;

interface IResultClient {
    void send(int resultCode, in Bundle data);
}
